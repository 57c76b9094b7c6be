package MITI.stitching;

import MITI.stitching.base.StitchingOptions;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stitches an object to its supplier and records, by path, what each object was matched to and
 * each object it warned of.
 */
public abstract class Stitcher<T extends StitchingObject<T>, E extends Exception>
{

   private StitchingOptions options;
   private Map<String, Set<String>> matches = new LinkedHashMap<>();
   private Map<String, StitchingObjectStatus> warnings = new LinkedHashMap<>();

   public Stitcher ( StitchingOptions options_ )
   {  options = options_; }

   /**
    * Stitches object_ and its descendants to supplier_ and its descendants
    */
   public void stitch ( T object_, T supplier_ ) throws E
   {  stitchChildren( object_, supplier_ ); }

   protected abstract void stitchChildren ( T object_, T supplier_ ) throws E;

   public abstract String getPath ( T object_ ) throws E;

   public abstract List<T> listChildren ( T parent_, boolean recursive_ ) throws E;

   public abstract List<T> listReferences ( T parent_ ) throws E;

   public int getMatchingRule()
   {  return options.getMatchingRule(); }

   public StitchingOptions getStitchingRule()
   {  return options; }

   public boolean isFile()
   {  return options.isFile(); }

   protected List<T> getChildren ( T object_, boolean recursive_ ) throws E
   {  return listChildren( object_, recursive_ ); }

   protected List<T> getReferences ( T object_ ) throws E
   {  return listReferences( object_ ); }

   /**
    * The names are equal, ignoring case unless the object is case-sensitive
    */
   protected boolean isMatch ( T object_, T supplier_ )
   {
      if ( object_.isCaseSensitive() ) return object_.getName().equals( supplier_.getName() );
      return object_.getName().equalsIgnoreCase( supplier_.getName() );
   }

   protected void match ( T object_, T supplier_ ) throws E
   {  matches.computeIfAbsent( getPath( object_ ), p -> new LinkedHashSet<>() ).add( getPath( supplier_ ) ); }

   protected void warn ( T object_, StitchingObjectStatus status_ ) throws E
   {  warnings.put( getPath( object_ ), status_ ); }

   /**
    * The path of each matched object, with the paths of its suppliers in the order they were matched
    */
   public Map<String, Set<String>> getMatches()
   {  return matches; }

   /**
    * The path of each warned object, with its status
    */
   public Map<String, StitchingObjectStatus> getWarnings()
   {  return warnings; }

}
