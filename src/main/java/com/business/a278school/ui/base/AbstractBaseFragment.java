/*
 * Base fragment whose constructor gives each new instance an empty arguments Bundle.
 */
package com.business.a278school.ui.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class AbstractBaseFragment extends Fragment {

    public AbstractBaseFragment() {
        setArguments(new Bundle());
    }

}
