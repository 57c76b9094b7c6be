package MITI.stitching.base;

import java.util.HashSet;
import java.util.Set;

/**
 * Options of a stitching: the matching rule (1 to 4), the names of the schemas to skip, and
 * whether the stitched model is a file.
 */
public class StitchingOptions
{

   private int matchingRule = 1;
   private Set<String> ignoredSchemas = new HashSet<>();
   private boolean file;

   public int getMatchingRule()
   {  return matchingRule; }

   public void setMatchingRule ( int matchingRule_ )
   {  matchingRule = matchingRule_; }

   /**
    * The names of the schemas to skip; add to it to ignore a schema
    */
   public Set<String> getIgnoredSchemas()
   {  return ignoredSchemas; }

   public boolean isFile()
   {  return file; }

   public void setFile ( boolean file_ )
   {  file = file_; }

}
