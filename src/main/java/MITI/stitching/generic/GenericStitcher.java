package MITI.stitching.generic;

import MITI.messages.MIRStitchingUtil.STCHU;
import MITI.stitching.Stitcher;
import MITI.stitching.StitchingObject;
import MITI.stitching.StitchingObjectStatus;
import MITI.stitching.base.StitchingOptions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stitcher for generic stitching objects, resolving synonym suppliers to their base objects.
 */
public abstract class GenericStitcher<T extends StitchingObject<T> & GenericStitchingObject, E extends Exception> extends Stitcher<T, E>
{

   public GenericStitcher ( StitchingOptions options_ )
   {  super( options_ ); }

   /**
    * If the object is a synonym, return its ultimate target
    */
   public abstract T getResolvedSynonym ( T object_ ) throws E;

   /**
    * Matches object_ to supplier_, then pairs each child of object_ with children of supplier_ and
    * recurses. A child left without a supplier gets MISSING_SUPPLIER.
    */
   @Override protected void stitchChildren ( T object_, T supplier_ ) throws E
   {
      // This runs before the early returns, so a feature or a childless object is still matched to
      // its supplier.
      match( object_, supplier_ );
      boolean matchReferences = getMatchingRule() == 3 || getMatchingRule() == 4;
      if ( object_.isFeature() ) return;

      // A partitioned supplier that is not a namespace is compared against object_'s flattened
      // descendants. These are features when the supplier is a classifier, and classifiers
      // otherwise.
      boolean flatten = supplier_.isPartitioned() && !supplier_.isNamespace();
      // The list is copied because the steps below remove entries or replace the list.
      List<T> children = new ArrayList<>( flatten ? flattenChildren( object_, supplier_.isClassifier() ) : getChildren( object_, false ) );
      if ( children.size() == 0 ) return;
      List<T> suppliers = new ArrayList<>( getChildren( supplier_, true ) );

      // Built lazily, at most once per call, and shared by every positional child of object_.
      List<T> byPosition = null;

      if ( matchReferences )
      {
        // stitch using only present features when hierarchies are involved
        boolean stitchPresentFeatures = false;
        List<T> presentFeatures = new ArrayList<>();
        T defaultChild = null;
        // The default child is never in presentFeatures because of the else. It is stitched only
        // to the default supplier, if at all.
        for ( T child : children )
        {
          if ( child.isDefault() ) defaultChild = child;
          else if ( child.isHierarchy() || ( child.isFeature() && !child.isReferenced() ) )
            presentFeatures.add( child );
          if ( child.isHierarchy() ) stitchPresentFeatures = true;
        }
        if ( defaultChild != null ) children.remove( defaultChild );
        // Once any child is a hierarchy, only hierarchies and unreferenced features are stitched.
        // Everything else is dropped without a warning.
        if ( stitchPresentFeatures ) children = presentFeatures;

        // handle default suppliers
        T defaultSupplier = null;
        for ( T child : suppliers )
        {
          if ( child.isDefault() ) defaultSupplier = child;
        }
        if ( defaultSupplier != null )
          suppliers.remove( defaultSupplier );

        if ( defaultChild != null )
        {
          if ( defaultSupplier != null )
          {
            // stitch to default supplier
            stitchChildren( defaultChild, defaultSupplier );
            if ( defaultChild.isFeature() )
              matchReferences( defaultChild, defaultSupplier );
          }
          else
            warn( defaultChild, StitchingObjectStatus.MISSING_SUPPLIER );
        }
      }

      for ( T child : children )
      {
        // skip objects without a type
        if ( child.getType() == 0 ) continue;

        boolean found = false;
        if ( child.isSchema() )
        {
          if ( getStitchingRule().getIgnoredSchemas().contains( child.getName() ) )
          {
            STCHU.DBG_SKIPPING_IGNORED_SCHEMA.log( child.getName() );
            // Ignored schemas are skipped without a MISSING_SUPPLIER warning.
            continue;
          }

          T supplier_child = null;
          for ( T p : suppliers )
          {
            if ( p.isSchema() && isMatch( child, p ) )
            {
              supplier_child = p;
              break;
            }
          }
          // there is no schema supplier matching this schema...
          // special case - when the schema has no name it can match any other schema
          if ( supplier_child == null && child.getName().isEmpty() )
          {
            for ( T p : suppliers ) // byPosition doesn't apply to schemas
            {
              if ( p.isSchema() )
              {
                if ( supplier_child == null ) supplier_child = p;
                else  // multiple supplier schemas - skip it
                {
                  supplier_child = null;
                  break;
                }
              }
            }
          }

          if ( supplier_child != null )
          {
            stitchChildren( child, supplier_child );
            found = true;
          }
        }
        else
        {
          Map<T, T> matches = new LinkedHashMap<>();

          // regular child objects
          // special handling when "byPosition" is requested
          if ( child.isFeature() && child.isByPosition() && !child.isStar() && child.hasPosition() && getMatchingRule() == 1 )
          {
            // build the ordered list of suppliers by position
            if ( byPosition == null )
            {
              // The TreeMap orders suppliers by position and keeps the last supplier for a
              // repeated position. Positions of 0 or less are left out.
              TreeMap<Integer, T> map = new TreeMap<>(); // sorted by position
              for ( T p : suppliers )
                if ( p.isFeature() && !p.isComputed() && p.hasPosition() && p.getPosition() > 0 )
                  map.put( p.getPosition(), p );
              byPosition = new ArrayList<>( map.values() );
            }

            // The list index is a rank, not a raw position. With suppliers at positions 2, 5 and
            // 9, byPosition is [p2, p5, p9], so a child at position 2 gets p5. A child at position
            // 4 finds nothing.
            if ( child.getPosition() <= byPosition.size() )
            {
              T p = byPosition.get( child.getPosition() - 1 );
              T resolvedSynonym = resolveSupplier( child, p );
              if ( resolvedSynonym != null ) matches.put( p, resolvedSynonym );
            }
          }
          else  // scan all of the suppliers for suitable matches
          {
            for ( T p : suppliers )
            {
              // the supplier may be a synonym
              // if so, unwrap down to the base object
              T resolvedSynonym = resolveSupplier( child, p );
              if ( resolvedSynonym != null )
              {
                // sanity check
                final boolean isStar = resolvedSynonym.isStar() && suppliers.size() == 1 ||
                                        child.isStar() && !p.isHierarchical();
                // types must match, or be compatible
                boolean isCompatibleType = resolvedSynonym.getType() == child.getType(); // default
                if ( !isCompatibleType )
                {
                  // partitioned suppliers are compatible with namespaces and classifiers,
                  // file content is compatible with namespaces
                  if ( ( p.isPartitioned() && ( child.isNamespace() || child.isClassifier() ) ) ||
                       ( this.isFile() && p.isContent() && child.isNamespace() ) )
                    isCompatibleType = true;
                }

                boolean isCompatibleName = isStar || isMatch( child, p ) ||
                                            ( flatten && !child.isFeature() );  // flattening discrepancy
                // LinkedHashMap keeps supplier order, so the first match found is the one a
                // non-star child is stitched to.
                if ( isCompatibleType && isCompatibleName ) matches.put( p, resolvedSynonym );
              }
            }
          }

          // if we still have multiple matches, reduce the set and/or warn
          if ( matches.size() > 1 )
          {
            Map<T, T> trimmedMatches = new LinkedHashMap<>();

            // Under rule 2, only suppliers with the child's length are kept. Under rule 1, a
            // case-insensitive child keeps only exact-name matches, and a single case-sensitive
            // supplier abandons the trimming.
            if ( getMatchingRule() == 2 && !child.isByName() )
            {
              // prefer a match with same length
              for ( Map.Entry<T, T> entry : matches.entrySet() )
              {
                if ( entry.getKey().getLength() == child.getLength() )
                  trimmedMatches.put( entry.getKey(), entry.getValue() );
              }
            }
            else if ( getMatchingRule() == 1 && !child.isCaseSensitive() )
            {
              // prefer matches whose names are exactly equal
              // if any supplier is case-sensitive, keep them all
              for ( Map.Entry<T, T> entry : matches.entrySet() )
              {
                if ( entry.getKey().isCaseSensitive() )
                {
                  trimmedMatches.clear();
                  break;
                }
                if ( entry.getKey().getName().equals( child.getName() ) )
                  trimmedMatches.put( entry.getKey(), entry.getValue() );
              }
            }

            // Trimming is used only if it leaves exactly one match. Otherwise all matches stay, a
            // non-star child is warned, and the loop below stitches only the first.
            if ( trimmedMatches.size() == 1 ) matches = trimmedMatches;
            else if ( !child.isStar() )
            {
              warn( child, StitchingObjectStatus.TOO_MANY_SUPPLIERS );
            }
          }

          // stitch the matches; only star objects are stitched to more than one
          for ( Map.Entry<T, T> entry : matches.entrySet() )
          {
            // the key is the supplier, the value is the supplier with its synonym resolved
            // match the resolved synonym
            T p = entry.getValue();
            found = true;
            stitchChildren( child, p );
            // When the supplier was a synonym, the child is also matched to the synonym itself.
            if ( !p.getObjectId().equals( entry.getKey().getObjectId() ) ) match( child, entry.getKey() ); // don't match itself
            if ( matchReferences && child.isFeature() ) matchReferences( child, p );

            if ( !child.isStar() ) break;
          }
        }

        if ( !found ) warn( child, StitchingObjectStatus.MISSING_SUPPLIER );
      }
   } // stitchChildren

   /**
    * Check if the supplier is a synonym, and if so follow the ultimate target
    * @param child_
    * @param supplier_
    * @return the object, or null if we can't use it
    */
   protected T resolveSupplier ( T child_, T supplier_ ) throws E
   {
     // Star children never go through synonyms. Null drops the supplier from consideration.
     if ( supplier_.isSynonym() )
     {
       if ( child_.isStar() ) return null;  // skip star objects
       return getResolvedSynonym( supplier_ );
     }
     return supplier_;
   }

   protected void matchReferences ( T object_, T supplier_ ) throws E
   {
     Collection<T> objectR = getReferences( object_ );
     Collection<T> supplierR = getReferences( supplier_ );
     // References are matched only when each side has exactly one. Any other count matches
     // nothing.
     if ( objectR.size() == 1 && supplierR.size() == 1 )
       match( objectR.iterator().next(), supplierR.iterator().next() );
   }

   /**
    * Get all of the descendants that are features (or classifiers when not pure)
    * @param object_
    * @param pure_
    * @return the collected descendants
    */
   protected Collection<T> flattenChildren ( T object_, boolean pure_ ) throws E
   {
     ArrayList<T> results = new ArrayList<>();
     for ( T child : getChildren( object_, false ) )
     {
       // keep matching descendants, flatten the rest
       if ( ( pure_ && child.isFeature() ) || ( !pure_ && child.isClassifier() ) )
         results.add( child );
       else
         results.addAll( flattenChildren( child, pure_ ) );
     }
     return results;
   }

}
