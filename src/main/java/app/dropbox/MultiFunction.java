package app.dropbox;

import androidx.compose.material3.adaptive.layout.ThreePaneScaffoldRole;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class MultiFunction implements Function2 {

    public final int caseId;

    public MultiFunction(int caseId) {
        this.caseId = caseId;
    }

    @Override
    public Object invoke(Object obj, Object obj2) {
        int i = this.caseId;
        if (i != 0) {
            Object obj3 = null;
            switch (i) {
                case 1:
                    ContextElement element = (ContextElement) obj2;
                    if (element instanceof ChainNode) {
                        int count = 1;
                        if (obj instanceof Integer) {
                            count = (Integer) obj;
                        }
                        if (count == 0) {
                            obj = element;
                        } else {
                            obj = count + 1;
                        }
                    }
                    break;
                case 2:
                    if (obj != null) {
                        obj3 = (ChainNode) obj;
                    } else if (obj2 instanceof ChainNode) {
                        obj3 = (ChainNode) obj2;
                    }
                    obj = obj3;
                    break;
                case 3:
                    ArrayBuilder arrayBuilder = (ArrayBuilder) obj;
                    ContextElement contextElement = (ContextElement) obj2;
                    if (contextElement instanceof ChainNode) {
                        ChainNode chainNode = (ChainNode) contextElement;
                        Owner owner = arrayBuilder.owner;
                        ThreadLocalEntry threadLocalEntry = (ThreadLocalEntry) chainNode;
                        ThreadLocal tl = threadLocalEntry.threadLocal;
                        Object copiedValue = tl.get();
                        tl.set(threadLocalEntry.value);
                        arrayBuilder.values[arrayBuilder.count] = copiedValue;
                        ChainNode[] chainNodeArray = arrayBuilder.elements;
                        int index = arrayBuilder.count;
                        arrayBuilder.count = index + 1;
                        chainNodeArray[index] = chainNode;
                    }
                    obj = arrayBuilder;
                    break;
                case 4:
                    ValueHolder ce = (ValueHolder) obj;
                    Object[] array = new Object[2];
                    PairElements pe = (PairElements) obj2;
                    array[0] = pe.first;
                    array[1] = pe.second;
                    obj = CollectionsKt.listOf(array);
                    break;
                default:
                    ValueHolder ce2 = (ValueHolder) obj;
                    ThreePaneScaffoldRole[] roleArray = new ThreePaneScaffoldRole[2];
                    PairRoles pr = (PairRoles) obj2;
                    roleArray[0] = pr.first;
                    roleArray[1] = pr.second;
                    obj = CollectionsKt.listOf(roleArray);
                    break;
            }
        } else {
            NamedEntry entry1 = (NamedEntry) obj;
            NamedEntry entry2 = (NamedEntry) obj2;
            entry1.getClass();
            entry2.getClass();
            long t = entry1.getSize();
            long t1 = entry2.getSize();
            // Both below 32 MiB or equal in size: order by name, otherwise by size
            if (t < 33554432 && t1 < 33554432 || t == t1) {
                String name1 = entry1.getName();
                String name2 = entry2.getName();
                obj = Integer.valueOf(name1.compareToIgnoreCase(name2));
            } else if (t < t1) {
                obj = -1;
            } else {
                obj = 1;
            }
        }
        return obj;
    }
}
