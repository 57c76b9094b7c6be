package MITI;

/**
 * Stand-in for the outside model API's checked exception.
 */
public class MIRException extends Exception
{
}
