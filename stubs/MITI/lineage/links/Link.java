package MITI.lineage.links;

import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * Stand-in for the outside lineage API's link: a directed link of one kind between two objects
 * (7 from a parent to a child, 20 from an object to a reference).
 */
public record Link ( ObjectIdentifier sourceId, ObjectIdentifier destinationId, int kind )
{

   public ObjectIdentifier getDestinationId()
   {  return destinationId; }

}
