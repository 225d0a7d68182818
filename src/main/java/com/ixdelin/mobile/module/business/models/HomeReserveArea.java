package com.ixdelin.mobile.module.business.models;

public class HomeReserveArea extends Area {
}
