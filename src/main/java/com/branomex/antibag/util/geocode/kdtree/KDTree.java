package com.branomex.antibag.util.geocode.kdtree;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static three-axis k-d tree. The split axis is depth modulo 3, so getComparator must accept 0, 1
 * and 2.
 */
public class KDTree<T extends KDNodeComparator<T>> {

    private KDNode<T> root; //The root node in the KDTree

    /**
     * Constructs a new KDTree
     *
     * @param items The list of items to put in the tree
     */
    public KDTree(List<T> items) {
        // The top level sorts the caller's list in place, so its order changes. Deeper levels sort
        // copies.
        this.root = createKDTree(items, 0);
    }

    /**
     * Finds the item in the KDTree closest to the specified search item.
     *
     * @param search The item to search for
     * @return closest element
     */
    public T findNearest(T search) {
        // An empty item list leaves root null, and the search then throws NullPointerException.
        return findNearest(root, search, 0).location;
    }


    //**************************************************************************
    // Private Methods
    //**************************************************************************

    /**
     * Creates a KDTree with the specified list of points
     *
     * @param points the points to seed the KDTree with
     * @param depth  the current depth
     * @return the newly constructed KDTree
     */
    private KDNode<T> createKDTree(List<T> points, final int depth) {

        // An empty sublist ends a branch, so n items always yield exactly n nodes.
        if (points.isEmpty()) {
            return null;
        }

        // ***** Select axis based on depth so that axis cycles through all valid values
        Collections.sort(points, points.get(0).getComparator(depth % 3));

        //Get median
        int median = points.size() / 2;

        // The median index is size / 2. For 5 points, index 2 becomes this node, indexes 0 and 1
        // go left, and 3 and 4 go right. The copies stop child sorts from reordering this level's
        // list.
        return new KDNode<>(createKDTree(new ArrayList<>(points.subList(0, median)), depth + 1),
                createKDTree(new ArrayList<>(points.subList(median + 1, points.size())), depth + 1),
                points.get(median));
    }

    /**
     * Searches this node and all sub-nodes
     *
     * @param currentNode The current node
     * @param search      The item we are searching inside for
     * @param depth       The current search depth
     * @return The nearest node to the search item
     */
    private KDNode<T> findNearest(KDNode<T> currentNode, T search, int depth) {
        KDNode<T> nextNode, otherNode, nearestNode;
        int axis = depth % 3;

        // The search descends first into the side the search item falls on. Ties go right.
        if (search.getComparator(axis).compare(search, currentNode.location) < 0) {
            nextNode = currentNode.left;
            otherNode = currentNode.right;
        } else {
            nextNode = currentNode.right;
            otherNode = currentNode.left;
        }

        nearestNode = (nextNode == null) ? currentNode : findNearest(nextNode, search, depth + 1);

        if (currentNode.location.squaredDistance(search) < nearestNode.location.squaredDistance(search)) {
            nearestNode = currentNode;
        }

        // The other subtree is searched only if the splitting plane is nearer than the best match
        // so far. This works only if axisSquaredDistance is squared like squaredDistance.
        if (otherNode != null && currentNode.location.axisSquaredDistance(search, axis) < nearestNode.location.squaredDistance(search)) {
            KDNode<T> otherNearestNode = findNearest(otherNode, search, depth + 1);
            if (otherNearestNode.location.squaredDistance(search) < nearestNode.location.squaredDistance(search)) {
                nearestNode = otherNearestNode;
            }
        }

        return nearestNode;
    }

}
