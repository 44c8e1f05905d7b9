package com.branomex.antibag.util.geocode.kdtree;

/**
 * One node of a KDTree: the item it holds and the subtrees on either side of its split.
 */
public class KDNode<T extends KDNodeComparator<T>> {

    KDNode<T> left;

    KDNode<T> right;

    T location;

    KDNode(KDNode<T> left, KDNode<T> right, T location) {
        this.left = left;
        this.right = right;
        this.location = location;
    }
}
