/*
 * TextureView with the three usual constructors, each chaining to the fuller one and passing null
 * attributes or style 0. The class adds no behaviour of its own.
 */
package com.valdano.flavorFrame.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

/**
 * TextureView that shows the camera preview; sizing is done by CameraUtils.crop.
 */
public class AutoFitTextureView extends TextureView {

    public AutoFitTextureView(Context context) {
        this(context, null);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
