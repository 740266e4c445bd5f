// Stand-in for Forge's networking (no registry here serves it): work is run at once on the
// receiving thread, which is the host's main thread here.
package net.minecraftforge.network;

public class NetworkEvent {
    public static class Context {
        private final NetworkDirection direction;

        public Context(NetworkDirection direction) {
            this.direction = direction;
        }

        public NetworkDirection getDirection() {
            return direction;
        }

        /**
         * The work runs at once on the calling thread. Forge schedules it on the main thread.
         */
        public void enqueueWork(Runnable work) {
            work.run();
        }
    }
}
