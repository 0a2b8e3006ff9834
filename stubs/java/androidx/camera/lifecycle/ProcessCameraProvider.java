/*
 * Stand-in for androidx.camera.lifecycle.ProcessCameraProvider (CameraX, not served here): one
 * provider per process, handed out in an already completed ListenableFuture; it binds use cases to
 * a back camera (which has no hardware behind it) and unbinds them.
 */
package androidx.camera.lifecycle;

import android.content.Context;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ProcessCameraProvider {
    private static final ProcessCameraProvider INSTANCE = new ProcessCameraProvider();

    private final List<UseCase> boundUseCases = new ArrayList<>();
    private final CameraControl cameraControl = new CameraControl() {
    };
    private final Camera camera = () -> cameraControl;

    private ProcessCameraProvider() {
    }

    public static ListenableFuture<ProcessCameraProvider> getInstance(Context context) {
        return new CompletedFuture<>(INSTANCE);
    }

    public Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) {
        for (UseCase useCase : useCases) {
            if (boundUseCases.contains(useCase)) {
                throw new IllegalStateException("Use case already bound");
            }
        }
        boundUseCases.addAll(Arrays.asList(useCases));
        for (UseCase useCase : useCases) {
            useCase.setBound(true);
        }
        return camera;
    }

    public void unbindAll() {
        for (UseCase useCase : boundUseCases) {
            useCase.setBound(false);
        }
        boundUseCases.clear();
    }
}
