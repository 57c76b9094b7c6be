package MITI.sdk;

/**
 * Stand-in for the outside model API's synonym (element type 49): a model object that stands for
 * another object, its getParent().
 */
public class MIRSynonym extends MIRModelObject
{

   private MIRObject base;

   public MIRSynonym ( int modelId_, int objectId_, String name_, MIRObject parent_, MIRObject base_ )
   {
      super( modelId_, objectId_, name_, parent_, 49 );
      base = base_;
   }

   /**
    * The object this synonym stands for
    */
   public MIRObject getParent()
   {  return base; }

}
