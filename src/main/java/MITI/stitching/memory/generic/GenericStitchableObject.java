package MITI.stitching.memory.generic;

import MITI.sdk.MIRFeature;
import MITI.sdk.MIRObject;
import MITI.stitching.generic.GenericStitchingObject;
import MITI.stitching.memory.MirStitchableObject;

/**
 * A cached MIR object as GenericMemoryStitcher stitches it
 */
public class GenericStitchableObject extends MirStitchableObject<GenericStitchableObject> implements GenericStitchingObject
{

   public GenericStitchableObject ( MIRObject object_ )
   {  super( object_ ); }

   /**
    * The length of the wrapped feature; 0 for other objects
    */
   @Override
   public int getLength()
   {  return object instanceof MIRFeature ? ( (MIRFeature) object ).getLength() : 0; }

}
