package MITI.messages;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Messages of the stitching utilities
 */
public class MIRStitchingUtil
{

   public enum STCHU
   {
      DBG_SKIPPING_IGNORED_SCHEMA( "Skipping ignored schema {0}" );

      private String text;

      STCHU ( String text_ )
      {  text = text_; }

      /**
       * Logs the message at debug level, its arguments in place of {0}, {1}, ...
       */
      public void log ( Object... arguments_ )
      {  Logger.getLogger( MIRStitchingUtil.class.getName() ).log( Level.FINE, text, arguments_ ); }
   }

}
