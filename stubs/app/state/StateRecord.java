// Stand-in for kotlin-stdlib ModuleNameRetriever.Cache: the three reflective methods that read a class's module name.
package app.state;

import java.lang.reflect.Method;

public final class StateRecord {
    public final Method getModuleMethod;
    public final Method getDescriptorMethod;
    public final Method nameMethod;

    public StateRecord(Method getModuleMethod, Method getDescriptorMethod, Method nameMethod) {
        this.getModuleMethod = getModuleMethod;
        this.getDescriptorMethod = getDescriptorMethod;
        this.nameMethod = nameMethod;
    }
}
