package util.auth.check2;

import java.util.SortedMap;

import util.auth.check.ResponseException;
import util.auth.tree.AuthNode;

/**
 * Step applied to the sorted map of nodes keyed by code.
 */
public interface MapHandler {
    void handle(SortedMap<Integer, AuthNode> map) throws ResponseException;
}
