/*
 * Wraps a MIR object as a stitching object, so that the generic stitcher can read its name,
 * position, type code and kind through one interface. Kind checks test the wrapped object against
 * element type codes, and getType folds several kinds into a few shared codes. Lineage flags are
 * computed once, at construction.
 */
package MITI.stitching.memory;

import MITI.lineage.links.LineageNodeFlags;
import MITI.sdk.MIRFeature;
import MITI.sdk.MIRModelObject;
import MITI.sdk.MIRObject;
import MITI.server.services.common.mir.ObjectIdentifier;
import MITI.stitching.StitchingObject;

/**
 * Wraps a MIR object for in-memory stitching
 */
public class MirStitchableObject<T extends StitchingObject<T>> extends StitchingObject<T>
{

  protected MIRObject object;
  /**
   * Bit set filled once by the constructor from the wrapped object, and read by hasFlag; later
   * changes to the object do not update it.
   */
  private int flags;
  private boolean objectNameStitchable = true;

  protected MirStitchableObject ( MIRObject object_ )
   {
      object = object_;
      flags = LineageNodeFlags.computeFlags( object_ );
   }

  @Override
  public ObjectIdentifier getObjectId()
  {
    return new ObjectIdentifier( object.getModelId(), object.getObjectId() );
  }

   @Override
   public String getName()
   {
      String physicalName = "";
      if ( object instanceof MIRModelObject ) physicalName = ( (MIRModelObject) object ).getPhysicalName();
      // Prefers the physical name of model objects and falls back to the logical name when it is
      // empty; other objects always start from an empty physical name, so they always fall back.
      return physicalName.isEmpty() ? object.getName() : physicalName;
   }

   @Override
   public int getPosition()
   {
      if ( object instanceof MIRFeature ) return ( (MIRFeature) object ).getPosition();
      // Objects that are not features report -1, which the generic stitcher's byPosition lookup
      // filters out with its position > 0 check.
      return -1;
   }

   @Override
   public int getType()
   {
      // The order of the checks decides the code: a feature returns the feature code even if it
      // also passes the classifier test, and only objects matching none of the checks fall through
      // to their raw element type.
      if ( isFeature() )
        return 77;
      if ( object.isInstanceOf( (short) 75 ) ||
           object.isInstanceOf( (short) 124 ) )
        return 75;
      if ( isSchema() )
        return 141;
      if ( isNamespace() )
        return 198;
    
      return object.getElementType();
   }

   @Override
   public boolean isContent()
   {  return object.isInstanceOf( (short) 159 );  }

   @Override
   public boolean isNamespace()
   {  return object.isInstanceOf( (short) 207 ) ||
             object.isInstanceOf( (short) 9 ) ||
             object.isInstanceOf( (short) 321 );
   }

   @Override
   public boolean isSchema()
   {  return object.isInstanceOf( (short) 141 ) && !isNamespace(); }

   @Override
   public boolean isClassifier()
   {  return object.isInstanceOf( (short) 75 ); }

   @Override
   public boolean isHierarchy()
   {  return object.isInstanceOf( (short) 90 ); }

   @Override
   public boolean isFeature()
   {  
     return ( object.isInstanceOf( (short) 77 ) || 
              object.isInstanceOf( (short) 123 ) ); 
   }

  public boolean isDefault()
  {  return false;  } // override me
  
  public boolean isSynonym()
  {
    // Synonyms are unwrapped by the stitcher's resolveSupplier, which skips them entirely for star
    // children.
    return object.isInstanceOf( (short) 49 );
  }

  public boolean isReferenced()
  {  return false;  } // override me

   /**
    * Returns the path of the wrapped object
    */
   @Override
   public String getPath()
   {  return object.getPath();  }

   protected int getFlags()
   {  return flags; }

   public MIRObject getObject()
   {  return object; }

  public boolean isObjectNameStitchable()
  {  return objectNameStitchable; }

  public void setObjectNameStitchable ( boolean objectNameStitchable_ )
  {  objectNameStitchable = objectNameStitchable_;  }

  @Override
  protected boolean hasFlag ( int flag_ )
  {
     // True only when every bit of flag_ is set, so a zero mask always returns true.
     return ( flags & flag_ ) == flag_;
  }

}
