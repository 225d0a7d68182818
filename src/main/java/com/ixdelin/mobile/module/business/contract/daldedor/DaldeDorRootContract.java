package com.ixdelin.mobile.module.business.contract.daldedor;

public class DaldeDorRootContract {
}
