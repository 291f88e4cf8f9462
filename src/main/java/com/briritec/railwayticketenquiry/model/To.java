package com.briritec.railwayticketenquiry.model;

/**
 * Station a train or journey ends at: the name and code of Item.
 */
public class To extends Item {
}
