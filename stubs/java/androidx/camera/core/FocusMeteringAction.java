/*
 * Stand-in for androidx.camera.core.FocusMeteringAction (CameraX, not served here): a focus request
 * at one point (Builder(point, FLAG_AF), setAutoCancelDuration, build).
 */
package androidx.camera.core;

import java.util.concurrent.TimeUnit;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;

    /**
     * The point, flags and duration are stored but nothing reads them, unlike CameraX, which
     * exposes them through getters.
     */
    private final MeteringPoint point;
    private final int flags;
    private final long autoCancelDurationMillis;

    private FocusMeteringAction(MeteringPoint point, int flags, long autoCancelDurationMillis) {
        this.point = point;
        this.flags = flags;
        this.autoCancelDurationMillis = autoCancelDurationMillis;
    }

    public static final class Builder {
        private final MeteringPoint point;
        private final int flags;
        private long autoCancelDurationMillis = 5000;

        public Builder(MeteringPoint point, int flags) {
            this.point = point;
            this.flags = flags;
        }

        public Builder setAutoCancelDuration(long duration, TimeUnit timeUnit) {
            this.autoCancelDurationMillis = timeUnit.toMillis(duration);
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(point, flags, autoCancelDurationMillis);
        }
    }
}
