/*
 * Top-level BaseResult has no members, unlike the nested AuthModels.BaseResult.
 */
package util.auth.model;

public class BaseResult {
}
