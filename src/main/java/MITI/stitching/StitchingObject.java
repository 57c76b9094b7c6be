/*
 * Holds what a stitcher reads of one object. Subclasses supply its identity, name, position, type,
 * category tests and a flag test, and the concrete methods derive their answers from getPosition
 * and hasFlag. Stitcher.isMatch uses isCaseSensitive to choose exact or case-insensitive name
 * comparison.
 */
package MITI.stitching;

import MITI.lineage.links.LineageNodeFlags;
import MITI.server.services.common.mir.ObjectIdentifier;

/**
 * An object that can be stitched to its suppliers
 */
public abstract class StitchingObject<T extends StitchingObject<T>>
{

   public abstract ObjectIdentifier getObjectId();

   public abstract String getName();

   public abstract int getPosition();

   public abstract int getType();

   public abstract boolean isContent();

   public abstract boolean isNamespace();

   public abstract boolean isSchema();

   public abstract boolean isClassifier();

   public abstract boolean isHierarchy();

   public abstract boolean isFeature();

   public abstract String getPath();

   protected abstract boolean hasFlag ( int flag_ );

   /**
    * A position of 0 or below counts as none, as for features created with position 0.
    */
   public boolean hasPosition()
   {  return getPosition() > 0; }

   /**
    * Each flag test from here on checks one LineageNodeFlags bit through the subclass's hasFlag.
    */
   public boolean isStar()
   {  return hasFlag( LineageNodeFlags.STAR ); }

   public boolean isByPosition()
   {  return hasFlag( LineageNodeFlags.BY_POSITION ); }

   public boolean isByName()
   {  return hasFlag( LineageNodeFlags.BY_NAME ); }

   public boolean isCaseSensitive()
   {  return hasFlag( LineageNodeFlags.CASE_SENSITIVE ); }

   public boolean isComputed()
   {  return hasFlag( LineageNodeFlags.COMPUTED ); }

   public boolean isHierarchical()
   {  return hasFlag( LineageNodeFlags.HIERARCHICAL ); }

   public boolean isPartitioned()
   {  return hasFlag( LineageNodeFlags.PARTITIONED ); }

}
