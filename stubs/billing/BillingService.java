package billing;

/**
 * Stand-in for the payment service that the pay screen uses (billing, not rebuilt): it answers
 * unpaid. Only a test's own call to setPaid makes it answer paid.
 */
public class BillingService {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        BillingService.paid = paid;
    }

    public static boolean pay(String orderId) {
        return paid;
    }
}
