package www.kdict.net.registration;

/**
 * Hands out the one Registration instance.
 */
public class ServiceLocator {
    private static Registration registration;

    public static synchronized Registration getRegistration() {
        if (registration == null) {
            registration = new Registration();
        }
        return registration;
    }
}
