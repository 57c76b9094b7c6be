import MITI.lineage.links.Link;
import MITI.lineage.links.Links;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.sdk.mix.MIRObjectCache;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.memory.generic.GenericMemoryStitcher;
import MITI.stitching.memory.generic.GenericStitchableObject;

/**
 * Stitches a small report model to the database it reads, then prints each match and each warning.
 */
public class StitchExample
{

   static MIRObjectCache cache = new MIRObjectCache();
   static Links links = new Links();

   /**
    * Caches object_ and links it as a child (kind 7) of parent_
    */
   static MIRObject add ( MIRObject object_, MIRObject parent_ )
   {
      cache.add( object_ );
      links.add( new Link( cache.getObjectIdentifier( parent_ ), cache.getObjectIdentifier( object_ ), 7 ) );
      return object_;
   }

   public static void main ( String[] args_ ) throws Exception
   {
      MIRObject report = new MIRObject( 1, 1, "Report", null, 1 );
      MIRObject database = new MIRObject( 2, 1, "Database", null, 1 );
      cache.add( report );
      cache.add( database );

      // Report: schema Sales, table Orders with the columns id, amount and note
      MIRObject sales = add( new MIRModelObject( 1, 2, "Sales", report, 141 ), report );
      MIRObject orders = add( new MIRModelObject( 1, 3, "Orders", sales, 75 ), sales );
      add( new MIRFeature( 1, 4, "id", orders, 1, 10 ), orders );
      add( new MIRFeature( 1, 5, "amount", orders, 2, 12 ), orders );
      add( new MIRFeature( 1, 6, "note", orders, 3, 200 ), orders );

      // Database: schema SALES, table ORDERS with the columns ID and AMOUNT, and no note
      MIRObject salesDb = add( new MIRModelObject( 2, 2, "SALES", database, 141 ), database );
      MIRObject ordersDb = add( new MIRModelObject( 2, 3, "ORDERS", salesDb, 75 ), salesDb );
      add( new MIRFeature( 2, 4, "ID", ordersDb, 1, 10 ), ordersDb );
      add( new MIRFeature( 2, 5, "AMOUNT", ordersDb, 2, 12 ), ordersDb );

      GenericMemoryStitcher stitcher = new GenericMemoryStitcher( cache, links, new StitchingOptions() );
      stitcher.stitch( new GenericStitchableObject( report ), new GenericStitchableObject( database ) );

      stitcher.getMatches().forEach( ( object, suppliers ) -> System.out.println( "match   " + object + " -> " + suppliers ) );
      stitcher.getWarnings().forEach( ( object, status ) -> System.out.println( "warning " + object + ": " + status ) );
   }

}
