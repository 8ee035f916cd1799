package org.evvovo.common.base;

/**
 * What every presenter's view is.
 */
public interface IBaseView {
}
