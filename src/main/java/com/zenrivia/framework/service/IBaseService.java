/*
 * Combines IDatabaseService and INetworkService and declares nothing of its own.
 */
package com.zenrivia.framework.service;

public interface IBaseService extends IDatabaseService, INetworkService {
}
