package MITI.server.services.common.mir;

/**
 * Stand-in for the outside model API's object identifier: a model id and an object id, equal when
 * both are.
 */
public record ObjectIdentifier ( int modelId, int objectId )
{
}
