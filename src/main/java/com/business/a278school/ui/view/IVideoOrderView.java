/*
 * Empty contract for a video order screen; it declares no callbacks.
 */
package com.business.a278school.ui.view;

public interface IVideoOrderView {
    
}
