/*
 * Empty marker interface; InterfaceBinder declares a static field of this type.
 */
package unnamed;

interface ServiceMarker {
}
