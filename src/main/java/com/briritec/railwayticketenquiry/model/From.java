package com.briritec.railwayticketenquiry.model;

/**
 * Station a train or journey starts from: the name and code of Item.
 */
public class From extends Item {
}
