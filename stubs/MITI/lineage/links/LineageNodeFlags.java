package MITI.lineage.links;

import MITI.sdk.MIRObject;

/**
 * Stand-in for the outside lineage API's node flags: the bits a stitching object reads.
 */
public class LineageNodeFlags
{

   public static final int STAR = 1;
   public static final int BY_POSITION = 2;
   public static final int BY_NAME = 4;
   public static final int CASE_SENSITIVE = 8;
   public static final int COMPUTED = 16;
   public static final int HIERARCHICAL = 32;
   public static final int PARTITIONED = 64;

   /**
    * The flags the object carries, and STAR for an object named "*"
    */
   public static int computeFlags ( MIRObject object_ )
   {  return object_.getFlags() | ( "*".equals( object_.getName() ) ? STAR : 0 );  }

}
