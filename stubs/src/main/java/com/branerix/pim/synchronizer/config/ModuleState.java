// Stand-in for the synchronizer engine's module state setting.
package com.branerix.pim.synchronizer.config;

public enum ModuleState {
    READ_WRITE, READ_ONLY
}
