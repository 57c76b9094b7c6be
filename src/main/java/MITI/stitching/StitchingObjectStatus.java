package MITI.stitching;

/**
 * Why an object is warned about while stitching
 */
public enum StitchingObjectStatus
{
   MISSING_SUPPLIER,
   TOO_MANY_SUPPLIERS
}
