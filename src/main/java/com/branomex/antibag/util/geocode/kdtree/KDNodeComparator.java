package com.branomex.antibag.util.geocode.kdtree;

import java.util.Comparator;

/**
 * Base for items stored in a KDTree. Each item measures itself against another item by full
 * squared distance and by distance along one axis.
 */
public abstract class KDNodeComparator<T> {

    /**
     * Gets the squared distance between this and that
     *
     * @param o that
     * @return squared distance
     */
    protected abstract double squaredDistance(T o);

    /**
     * Gets the distance along only a specified axis
     *
     * @param o    that
     * @param axis axis
     * @return distance
     */
    protected abstract double axisSquaredDistance(T o, int axis);

    /**
     * Gets a comparator for a particular axis of this class
     *
     * @param axis axis
     * @return comparator
     */
    protected abstract Comparator<T> getComparator(final int axis);
}
