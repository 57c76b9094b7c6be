package MITI.lineage.links;

import MITI.server.services.common.mir.ObjectIdentifier;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the outside lineage API's set of links between objects.
 */
public class Links
{

   private List<Link> links = new ArrayList<>();

   public void add ( Link link_ )
   {  links.add( link_ ); }

   /**
    * The links from source_ whose kind is one of kinds_, in the order they were added
    */
   public List<Link> getLinksFromSourceObject ( ObjectIdentifier source_, Collection<Integer> kinds_ )
   {
      List<Link> result = new ArrayList<>();
      for ( Link l : links )
         if ( l.sourceId().equals( source_ ) && kinds_.contains( l.kind() ) ) result.add( l );
      return result;
   }

}
