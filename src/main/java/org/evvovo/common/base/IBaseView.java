/*
 * Marker type that bounds the view a presenter may attach.
 */
package org.evvovo.common.base;

public interface IBaseView {
}
