package MITI.sdk;

/**
 * Stand-in for the outside model API's model object: an object that may have a physical name.
 */
public class MIRModelObject extends MIRObject
{

   private String physicalName = "";

   public MIRModelObject ( int modelId_, int objectId_, String name_, MIRObject parent_, int elementType_, int... types_ )
   {  super( modelId_, objectId_, name_, parent_, elementType_, types_ ); }

   public String getPhysicalName()
   {  return physicalName; }

   public void setPhysicalName ( String physicalName_ )
   {  physicalName = physicalName_; }

}
