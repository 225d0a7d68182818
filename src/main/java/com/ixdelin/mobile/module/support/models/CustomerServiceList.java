package com.ixdelin.mobile.module.support.models;

import com.ixdelin.mobile.module.common.models.MaxResponse;

/** One page of customer-service agents. */
public class CustomerServiceList extends MaxResponse<CustomerService> {
}
