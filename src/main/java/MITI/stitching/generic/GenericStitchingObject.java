package MITI.stitching.generic;

/**
 * What GenericStitcher reads of its objects beside StitchingObject
 */
public interface GenericStitchingObject
{

   int getLength();

   boolean isDefault();

   boolean isSynonym();

   boolean isReferenced();

}
