/*
 * Stitches MIR objects held in an object cache, reading the containment and reference structure
 * from a separate set of lineage links rather than from the objects themselves. Children and
 * references are found by following links of a given kind out of the parent's cached identifier.
 * Each destination is then fetched from the cache and wrapped anew. Synonym suppliers are resolved
 * by climbing their parent chain.
 */
package MITI.stitching.memory.generic;

import MITI.MIRException;
import MITI.lineage.links.Link;
import MITI.lineage.links.Links;
import MITI.sdk.MIRObject;
import MITI.sdk.MIROperation;
import MITI.sdk.MIRSynonym;
import MITI.sdk.mix.MIRObjectCache;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.stitching.base.StitchingOptions;
import MITI.stitching.generic.GenericStitcher;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * In-memory stitcher over cached MIR objects and the links between them
 */
public class GenericMemoryStitcher extends GenericStitcher<GenericStitchableObject, MIRException>
{

  private MIRObjectCache cache;
  private Links links;

   public GenericMemoryStitcher ( MIRObjectCache cache_, Links links_, StitchingOptions options_ )
   {
      super( options_ );
      cache = cache_;
      links = links_;
   }

   @Override public String getPath ( GenericStitchableObject object_ ) throws MIRException
   {  return object_.getPath(); }

   @Override public List<GenericStitchableObject> listChildren ( GenericStitchableObject parent_, boolean recursive_ ) throws MIRException
   {
      List<GenericStitchableObject> children = new ArrayList<>();
      ObjectIdentifier objectId = cache.getObjectIdentifier( parent_.getObject() );
 
      for ( Link l : links.getLinksFromSourceObject( objectId, Collections.singleton( 7 ) ) )
      {
        MIRObject obj = cache.getMirObject( l.getDestinationId() );
        // An operation is replaced by the destinations of its own child links, one level down, so
        // its inner objects appear as direct children of the parent. The operation itself is not
        // returned.
        if ( obj instanceof MIROperation )  // use the children of operations instead
          for ( Link l2 : links.getLinksFromSourceObject( l.getDestinationId(), Collections.singleton( 7 ) ) )
           children.add( new GenericStitchableObject( cache.getMirObject( l2.getDestinationId() ) ) );
        else
          children.add( new GenericStitchableObject( obj ) );
      }

      return children;
   }

  @Override public List<GenericStitchableObject> listReferences ( GenericStitchableObject parent_ ) throws MIRException
  {
     List<GenericStitchableObject> references = new ArrayList<>();
     ObjectIdentifier objectId = cache.getObjectIdentifier( parent_.getObject() );

     // Same traversal as listChildren but over a different link kind, with no operation
     // unwrapping; matchReferences only acts when both sides yield exactly one reference.
     for ( Link l : links.getLinksFromSourceObject( objectId, Collections.singleton( 20 ) ) )
       references.add( new GenericStitchableObject( cache.getMirObject( l.getDestinationId() ) ) );

     return references;
   }

  @Override
  public GenericStitchableObject getResolvedSynonym ( GenericStitchableObject object_ ) throws MIRException
  {
    MIRObject object = object_.getObject();
    // Climbs through nested synonyms until a non-synonym object is reached; each call returns a
    // fresh wrapper, and the stitcher compares object ids rather than wrappers to tell whether
    // resolution changed the supplier.
    while ( object instanceof MIRSynonym )
      object = ( (MIRSynonym) object ).getParent();
    return new GenericStitchableObject( object );
  }

}
