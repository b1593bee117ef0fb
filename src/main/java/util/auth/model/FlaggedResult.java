/*
 * Top-level class with no members, separate from AuthModels.FlaggedResult.
 */
package util.auth.model;

public class FlaggedResult {
}
