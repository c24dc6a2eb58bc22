/*
 * Concrete ResultCallbackStub base; ClientCallback extends it and overrides onResult.
 */
package games.sdk;

public class BaseResultCallback extends ResultCallbackStub {
}
