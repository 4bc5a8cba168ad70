package com.ralvilix.core.domain.order.model;

/**
 * The address (home delivery) or store (collection) a fulfilment type carries; declared in Java so
 * that callers read and set it as the property {@code details}.
 */
public interface FulfillmentDetails {
    Object getDetails();

    void setDetails(Object details);
}
