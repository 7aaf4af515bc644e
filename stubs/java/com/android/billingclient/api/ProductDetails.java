// Stand-in for Google Play Billing's ProductDetails (com.android.billingclient:billing; Play billing
// can't be had here): one product of the stand-in's catalogue, with one offer at one price.
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class ProductDetails {
    private final String productId;
    private final String productType;
    private final String name;
    private final long priceAmountMicros;

    ProductDetails(String productId, String productType, String name, long priceAmountMicros) {
        this.productId = productId;
        this.productType = productType;
        this.name = name;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductType() {
        return productType;
    }

    /** One-time products only; null for a subscription. */
    public OneTimePurchaseOfferDetails getOneTimePurchaseOfferDetails() {
        return BillingClient.ProductType.INAPP.equals(productType) ? new OneTimePurchaseOfferDetails(priceAmountMicros) : null;
    }

    /** Subscriptions only: one offer with one pricing phase; null for a one-time product. */
    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() {
        if (!BillingClient.ProductType.SUBS.equals(productType)) {
            return null;
        }
        PricingPhases phases = new PricingPhases(Collections.singletonList(new PricingPhase(priceAmountMicros)));
        // One offer with a made-up token and a single pricing phase; Play Billing may return
        // several offers and phases, such as free trials.
        return Collections.singletonList(new SubscriptionOfferDetails("offer-" + productId, phases));
    }

    static String formatPrice(long micros) {
        // Always dollars in US format, e.g. 4_990_000 micros gives $4.99; Play Billing formats in
        // the user's store currency.
        return String.format(Locale.US, "$%.2f", micros / 1_000_000.0);
    }

    @Override
    public String toString() {
        return "ProductDetails{productId='" + productId + "', type='" + productType + "', name='" + name
                + "', price=" + formatPrice(priceAmountMicros) + "}";
    }

    public static final class OneTimePurchaseOfferDetails {
        private final long priceAmountMicros;

        OneTimePurchaseOfferDetails(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formatPrice(priceAmountMicros);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }

    public static final class SubscriptionOfferDetails {
        private final String offerToken;
        private final PricingPhases pricingPhases;

        SubscriptionOfferDetails(String offerToken, PricingPhases pricingPhases) {
            this.offerToken = offerToken;
            this.pricingPhases = pricingPhases;
        }

        public String getOfferToken() {
            return offerToken;
        }

        public PricingPhases getPricingPhases() {
            return pricingPhases;
        }
    }

    public static final class PricingPhases {
        private final List<PricingPhase> pricingPhaseList;

        PricingPhases(List<PricingPhase> pricingPhaseList) {
            this.pricingPhaseList = pricingPhaseList;
        }

        public List<PricingPhase> getPricingPhaseList() {
            return pricingPhaseList;
        }
    }

    public static final class PricingPhase {
        private final long priceAmountMicros;

        PricingPhase(long priceAmountMicros) {
            this.priceAmountMicros = priceAmountMicros;
        }

        public String getFormattedPrice() {
            return formatPrice(priceAmountMicros);
        }

        public long getPriceAmountMicros() {
            return priceAmountMicros;
        }
    }
}
