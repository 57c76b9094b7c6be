/*
 * Each test builds an object model R (model 1) and a supplier model D (model 2) in one shared
 * cache and link set, runs GenericMemoryStitcher through stitch, and compares getMatches and
 * getWarnings by path. Paths come from MIRObject.getPath, so the root names R and D lead every
 * key. JUnit makes a new instance for each test by default, so the fields and the id counter start
 * over each time.
 */
package MITI.stitching.memory.generic;

import static MITI.stitching.StitchingObjectStatus.MISSING_SUPPLIER;
import static MITI.stitching.StitchingObjectStatus.TOO_MANY_SUPPLIERS;
import static org.junit.jupiter.api.Assertions.assertEquals;

import MITI.MIRException;
import MITI.lineage.links.LineageNodeFlags;
import MITI.lineage.links.Link;
import MITI.lineage.links.Links;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRSynonym;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.base.StitchingOptions;

import java.util.List;
import java.util.Map;
import java.util.Set;
import org.junit.jupiter.api.Test;

/**
 * Each job of GenericMemoryStitcher, run as a caller runs it
 */
class GenericMemoryStitcherTest
{

   /**
    * Element types handed to object() for the categories the tests need; features take their type
    * from MIRFeature itself.
    */
   private static final int SCHEMA = 141, CLASSIFIER = 75, HIERARCHY = 90, NAMESPACE = 207, CONTENT = 159;

   private MIRObjectCache cache = new MIRObjectCache();
   private Links links = new Links();
   /**
    * Raised before each object is made, so object ids never repeat within a test: report gets 1
    * and db gets 2.
    */
   private int id;

   // the object model and its supplier model
   private MIRObject report = add( new MIRObject( 1, ++id, "R", null, 1 ), null );
   /**
    * Like report, this initialiser calls add, so both sit after cache, links and id; field
    * initialisers run in textual order and would otherwise meet null fields.
    */
   private MIRObject db = add( new MIRObject( 2, ++id, "D", null, 1 ), null );

   /**
    * Returns its argument with its own type, so callers can go on to calls such as
    * setPhysicalName; a null parent marks a root and adds no link.
    */
   private <O extends MIRObject> O add ( O object_, MIRObject parent_ )
   {
      cache.add( object_ );
      if ( parent_ != null ) link( parent_, object_, 7 );
      return object_;
   }

   /**
    * Kind 7 links a parent to a child, kind 20 an object to the object it references.
    */
   private void link ( MIRObject source_, MIRObject destination_, int kind_ )
   {  links.add( new Link( cache.getObjectIdentifier( source_ ), cache.getObjectIdentifier( destination_ ), kind_ ) ); }

   /**
    * The child takes its parent's model id, so it lands in the same model; flags_ is a set of
    * LineageNodeFlags bits, 0 for none.
    */
   private MIRModelObject object ( MIRObject parent_, String name_, int type_, int flags_ )
   {
      MIRModelObject object = add( new MIRModelObject( parent_.getModelId(), ++id, name_, parent_, type_ ), parent_ );
      object.setFlags( flags_ );
      return object;
   }

   private MIRFeature feature ( MIRObject parent_, String name_, int position_, int length_ )
   {  return add( new MIRFeature( parent_.getModelId(), ++id, name_, parent_, position_, length_ ), parent_ ); }

   /**
    * A fresh stitcher for each call keeps the matches and warnings of two runs in one test apart.
    */
   private GenericMemoryStitcher stitch ( StitchingOptions options_, MIRObject object_, MIRObject supplier_ ) throws MIRException
   {
      GenericMemoryStitcher stitcher = new GenericMemoryStitcher( cache, links, options_ );
      stitcher.stitch( new GenericStitchableObject( object_ ), new GenericStitchableObject( supplier_ ) );
      return stitcher;
   }

   private static StitchingOptions rule ( int matchingRule_ )
   {
      StitchingOptions options = new StitchingOptions();
      options.setMatchingRule( matchingRule_ );
      return options;
   }

   @Test
   void stitchesByName() throws MIRException
   {
      MIRObject sales = object( report, "Sales", SCHEMA, 0 );
      MIRObject orders = object( sales, "Orders", CLASSIFIER, 0 );
      // Against ID, Code and CODE: id fits ID ignoring case, Code fits Code exactly, code fits
      // both Code and CODE ignoring case, note fits nothing, and * is the star name.
      for ( String name : List.of( "id", "Code", "code", "note", "*" ) ) feature( orders, name, 0, 0 );
      // Case-sensitive, so Lines does not equal LINES and is expected to be warned as missing.
      object( sales, "Lines", CLASSIFIER, LineageNodeFlags.CASE_SENSITIVE );
      // Tmp is put in the ignored schemas below, so it must give neither a match nor a warning.
      object( report, "Tmp", SCHEMA, 0 );
      // With an empty name its path is R/, which the assertions expect to be matched to D/SALES.
      object( report, "", SCHEMA, 0 );
      MIRObject dbSales = object( db, "SALES", SCHEMA, 0 );
      MIRObject dbOrders = object( dbSales, "ORDERS", CLASSIFIER, 0 );
      for ( String name : List.of( "ID", "Code", "CODE" ) ) feature( dbOrders, name, 0, 0 );
      object( dbSales, "LINES", CLASSIFIER, 0 );

      StitchingOptions options = rule( 1 );
      options.getIgnoredSchemas().add( "Tmp" );
      GenericMemoryStitcher stitcher = stitch( options, report, db );

      Map<String, Set<String>> matches = stitcher.getMatches();
      assertEquals( Set.of( "D/SALES" ), matches.get( "R/Sales" ) );
      assertEquals( Set.of( "D/SALES/ORDERS" ), matches.get( "R/Sales/Orders" ) );
      assertEquals( Set.of( "D/SALES/ORDERS/ID" ), matches.get( "R/Sales/Orders/id" ) );
      assertEquals( Set.of( "D/SALES/ORDERS/Code" ), matches.get( "R/Sales/Orders/Code" ) );
      // code gets only Code, the supplier its name equals exactly, yet is still warned as
      // TOO_MANY_SUPPLIERS below.
      assertEquals( Set.of( "D/SALES/ORDERS/Code" ), matches.get( "R/Sales/Orders/code" ) );
      assertEquals( Set.of( "D/SALES/ORDERS/ID", "D/SALES/ORDERS/Code", "D/SALES/ORDERS/CODE" ), matches.get( "R/Sales/Orders/*" ) );
      assertEquals( Set.of( "D/SALES" ), matches.get( "R/" ) );
      assertEquals( null, matches.get( "R/Tmp" ) );
      // Map equality requires exactly these three entries, so Tmp, the empty schema and every
      // matched column carry no warning.
      assertEquals( Map.of( "R/Sales/Orders/code", TOO_MANY_SUPPLIERS, "R/Sales/Orders/note", MISSING_SUPPLIER,
                            "R/Sales/Lines", MISSING_SUPPLIER ), stitcher.getWarnings() );
   }

   @Test
   void stitchesByPosition() throws MIRException
   {
      MIRObject t = object( report, "T", CLASSIFIER, 0 );
      for ( int position : new int[] { 1, 2, 4 } )
         feature( t, "x" + position, position, 0 ).setFlags( LineageNodeFlags.BY_POSITION );
      MIRObject dbT = object( db, "T", CLASSIFIER, 0 );
      feature( dbT, "a", 1, 0 ).setFlags( LineageNodeFlags.COMPUTED );
      feature( dbT, "b", 2, 0 );
      feature( dbT, "c", 5, 0 );
      feature( dbT, "d", 9, 0 );

      GenericMemoryStitcher stitcher = stitch( rule( 1 ), t, dbT );

      // ranked by position without the computed a: b, c, d
      assertEquals( Set.of( "D/T/b" ), stitcher.getMatches().get( "R/T/x1" ) );
      assertEquals( Set.of( "D/T/c" ), stitcher.getMatches().get( "R/T/x2" ) );
      // Only b, c and d rank, so x4, fourth among its siblings, finds no supplier; the raw
      // positions 5 and 9 are never compared with 2 or 4.
      assertEquals( Map.of( "R/T/x4", MISSING_SUPPLIER ), stitcher.getWarnings() );
   }

   @Test
   void prefersTheSameLength() throws MIRException
   {
      MIRObject t = object( report, "T", CLASSIFIER, 0 );
      feature( t, "f", 0, 10 );
      feature( t, "g", 0, 5 );
      MIRObject dbT = object( db, "T", CLASSIFIER, 0 );
      // each pair of suppliers shares one physical name
      feature( dbT, "F20", 0, 20 ).setPhysicalName( "F" );
      feature( dbT, "F10", 0, 10 ).setPhysicalName( "F" );
      feature( dbT, "G1", 0, 5 ).setPhysicalName( "G" );
      feature( dbT, "G2", 0, 5 ).setPhysicalName( "G" );

      // The assertions expect f, of length 10, to get F10 among the two suppliers named F, while g
      // ties between G1 and G2, both of length 5.
      GenericMemoryStitcher stitcher = stitch( rule( 2 ), t, dbT );

      assertEquals( Set.of( "D/T/F10" ), stitcher.getMatches().get( "R/T/f" ) );
      assertEquals( Map.of( "R/T/g", TOO_MANY_SUPPLIERS ), stitcher.getWarnings() );
   }

   @Test
   void stitchesReferences() throws MIRException
   {
      MIRObject t = object( report, "T", CLASSIFIER, 0 );
      // Keys sits beside T, outside the stitched subtrees, yet r is expected to match D/Keys/R,
      // reached through the kind 20 links from k and K.
      link( feature( t, "k", 0, 0 ), feature( object( report, "Keys", CLASSIFIER, 0 ), "r", 0, 0 ), 20 );
      object( t, "H", HIERARCHY, 0 );
      object( t, "C", CLASSIFIER, 0 );
      MIRObject dbT = object( db, "T", CLASSIFIER, 0 );
      link( feature( dbT, "K", 0, 0 ), feature( object( db, "Keys", CLASSIFIER, 0 ), "R", 0, 0 ), 20 );
      object( dbT, "H", HIERARCHY, 0 );

      GenericMemoryStitcher stitcher = stitch( rule( 3 ), t, dbT );

      assertEquals( Set.of( "D/T/K" ), stitcher.getMatches().get( "R/T/k" ) );
      assertEquals( Set.of( "D/Keys/R" ), stitcher.getMatches().get( "R/Keys/r" ) );
      assertEquals( Set.of( "D/T/H" ), stitcher.getMatches().get( "R/T/H" ) );
      // with a hierarchy among the children, the classifier C is dropped without a warning
      assertEquals( Map.of(), stitcher.getWarnings() );
   }

   @Test
   void resolvesSynonyms() throws MIRException
   {
      MIRObject s = object( report, "S", SCHEMA, 0 );
      feature( object( s, "TS", CLASSIFIER, 0 ), "a", 0, 0 );
      object( s, "*", CLASSIFIER, 0 );
      MIRObject dbS = object( db, "S", SCHEMA, 0 );
      MIRObject dbT = object( dbS, "T", CLASSIFIER, 0 );
      feature( dbT, "A", 0, 0 );
      // The synonym's path parent is dbS, giving D/S/TS, while its getParent returns dbT; TS is
      // expected to reach both, and its column a to reach T's A.
      add( new MIRSynonym( 2, ++id, "TS", dbS, dbT ), dbS );

      GenericMemoryStitcher stitcher = stitch( rule( 1 ), report, db );

      assertEquals( Set.of( "D/S/T", "D/S/TS" ), stitcher.getMatches().get( "R/S/TS" ) );
      assertEquals( Set.of( "D/S/T/A" ), stitcher.getMatches().get( "R/S/TS/a" ) );
      // The star classifier is expected to match only the table T, not the synonym TS.
      assertEquals( Set.of( "D/S/T" ), stitcher.getMatches().get( "R/S/*" ) );
      assertEquals( Map.of(), stitcher.getWarnings() );
   }

   @Test
   void flattensPartitionedSuppliersAndTakesFileContent() throws MIRException
   {
      MIRObject t = object( report, "T", CLASSIFIER, 0 );
      feature( object( t, "P1", CLASSIFIER, 0 ), "a", 0, 0 );
      feature( object( t, "P2", CLASSIFIER, 0 ), "b", 0, 0 );
      // Only the supplier carries PARTITIONED; the report's columns sit one level lower, under P1
      // and P2, yet are expected straight against A and B.
      MIRObject dbT = object( db, "T", CLASSIFIER, LineageNodeFlags.PARTITIONED );
      feature( dbT, "A", 0, 0 );
      feature( dbT, "B", 0, 0 );
      object( report, "data", NAMESPACE, 0 );
      object( db, "data", CONTENT, 0 );

      GenericMemoryStitcher partitioned = stitch( rule( 1 ), t, dbT );
      StitchingOptions file = rule( 1 );
      file.setFile( true );
      // This run starts at the roots, so a namespace in R meets the content object of the same
      // name in D; only that match is checked.
      GenericMemoryStitcher content = stitch( file, report, db );

      assertEquals( Set.of( "D/T/A" ), partitioned.getMatches().get( "R/T/P1/a" ) );
      assertEquals( Set.of( "D/T/B" ), partitioned.getMatches().get( "R/T/P2/b" ) );
      assertEquals( Map.of(), partitioned.getWarnings() );
      assertEquals( Set.of( "D/data" ), content.getMatches().get( "R/data" ) );
   }

   @Test
   void passesThroughOperations() throws MIRException
   {
      MIRObject t = object( report, "T", CLASSIFIER, 0 );
      // x's path includes op, yet x is expected to match X directly under dbT.
      MIRObject op = add( new MIROperation( 1, ++id, "op", t, 3 ), t );
      feature( op, "x", 0, 0 );
      MIRObject dbT = object( db, "T", CLASSIFIER, 0 );
      feature( dbT, "X", 0, 0 );

      GenericMemoryStitcher stitcher = stitch( rule( 1 ), t, dbT );

      assertEquals( Set.of( "D/T/X" ), stitcher.getMatches().get( "R/T/op/x" ) );
      assertEquals( Map.of(), stitcher.getWarnings() );
   }

}
