package MITI.sdk.mix;

import MITI.sdk.MIRObject;
import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the outside model API's object cache: holds model objects by their identifiers.
 */
public class MIRObjectCache
{

   private Map<ObjectIdentifier, MIRObject> objects = new HashMap<>();

   public void add ( MIRObject object_ )
   {  objects.put( getObjectIdentifier( object_ ), object_ ); }

   public ObjectIdentifier getObjectIdentifier ( MIRObject object_ )
   {  return new ObjectIdentifier( object_.getModelId(), object_.getObjectId() ); }

   public MIRObject getMirObject ( ObjectIdentifier id_ )
   {  return objects.get( id_ ); }

}
