/*
 * Empty marker interface; BinderStub declares a static field of this type.
 */
package unnamed;

interface StubMarker {
}
