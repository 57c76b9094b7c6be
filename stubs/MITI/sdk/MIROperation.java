package MITI.sdk;

/**
 * Stand-in for the outside model API's operation: a model object whose children stand in for it.
 */
public class MIROperation extends MIRModelObject
{

   public MIROperation ( int modelId_, int objectId_, String name_, MIRObject parent_, int elementType_, int... types_ )
   {  super( modelId_, objectId_, name_, parent_, elementType_, types_ ); }

}
