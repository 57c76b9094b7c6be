package MITI.sdk;

/**
 * Stand-in for the outside model API's feature (element type 77): a model object with a position
 * in its parent and a length.
 */
public class MIRFeature extends MIRModelObject
{

   private int position;
   private int length;

   public MIRFeature ( int modelId_, int objectId_, String name_, MIRObject parent_, int position_, int length_ )
   {
      super( modelId_, objectId_, name_, parent_, 77 );
      position = position_;
      length = length_;
   }

   public int getPosition()
   {  return position; }

   public int getLength()
   {  return length; }

}
