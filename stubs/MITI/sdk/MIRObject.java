package MITI.sdk;

/**
 * Stand-in for the outside model API's object: a named object of one model, with its element type,
 * the further types it is an instance of, the parent its path is built from, and the
 * LineageNodeFlags bits that whoever builds the model gives it.
 */
public class MIRObject
{

   private int modelId;
   private int objectId;
   private String name;
   private MIRObject parent;
   private int elementType;
   private int[] types;
   private int flags;

   public MIRObject ( int modelId_, int objectId_, String name_, MIRObject parent_, int elementType_, int... types_ )
   {
      modelId = modelId_;
      objectId = objectId_;
      name = name_;
      parent = parent_;
      elementType = elementType_;
      types = types_;
   }

   public int getModelId()
   {  return modelId; }

   public int getObjectId()
   {  return objectId; }

   public String getName()
   {  return name; }

   public int getElementType()
   {  return elementType; }

   public boolean isInstanceOf ( short type_ )
   {
      if ( elementType == type_ ) return true;
      for ( int t : types )
         if ( t == type_ ) return true;
      return false;
   }

   /**
    * The names from the model's root down to this object, joined by "/"
    */
   public String getPath()
   {  return parent == null ? name : parent.getPath() + "/" + name;  }

   public int getFlags()
   {  return flags; }

   public void setFlags ( int flags_ )
   {  flags = flags_; }

}
