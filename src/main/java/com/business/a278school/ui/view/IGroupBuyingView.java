/*
 * Marker interface that declares no methods, so any class can implement it.
 */
package com.business.a278school.ui.view;

public interface IGroupBuyingView {

}
