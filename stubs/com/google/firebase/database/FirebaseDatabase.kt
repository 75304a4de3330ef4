// Stand-in for the Firebase Realtime Database (not served by the registries; a server is not reached
// here): one in-memory JSON tree for the process, with references, push keys, writes with completion
// listeners, single and continuous value listeners and child listeners. Events reach the listeners
// on the main thread, as they do from the real client. Objects are written by their fields and
// getters, leaving out those annotated @Exclude/@Excluded, and read back the same way.
package com.google.firebase.database

import android.os.Handler
import android.os.Looper
import java.lang.reflect.Modifier
import java.util.UUID

class DatabaseError(val code: Int, val message: String) {
    fun toException() = DatabaseException(message)
    override fun toString() = "DatabaseError: $message"
}

class DatabaseException(message: String) : RuntimeException(message)

interface ValueEventListener {
    fun onDataChange(snapshot: DataSnapshot)
    fun onCancelled(error: DatabaseError)
}

interface ChildEventListener {
    fun onChildAdded(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildChanged(snapshot: DataSnapshot, previousChildName: String?)
    fun onChildRemoved(snapshot: DataSnapshot)
    fun onChildMoved(snapshot: DataSnapshot, previousChildName: String?)
    fun onCancelled(error: DatabaseError)
}

class DataSnapshot internal constructor(val ref: DatabaseReference, val value: Any?) {
    val key: String? get() = ref.key
    val children: Iterable<DataSnapshot>
        get() = (value as? Map<*, *>)?.keys?.map { child(it.toString()) } ?: emptyList()
    val childrenCount: Long get() = (value as? Map<*, *>)?.size?.toLong() ?: 0L

    fun exists() = value != null
    fun hasChild(path: String) = child(path).exists()
    fun hasChildren() = childrenCount > 0
    fun child(path: String) = DataSnapshot(ref.child(path), Tree.at(value, Tree.split(path)))
    fun <T> getValue(type: Class<T>): T? = Tree.toObject(value, type)
    override fun toString() = "DataSnapshot { key = $key, value = $value }"
}

class DatabaseReference internal constructor(internal val path: List<String>) {
    fun interface CompletionListener {
        fun onComplete(error: DatabaseError?, ref: DatabaseReference)
    }

    val key: String? get() = path.lastOrNull()
    val parent: DatabaseReference? get() = if (path.isEmpty()) null else DatabaseReference(path.dropLast(1))
    val root: DatabaseReference get() = DatabaseReference(emptyList())

    fun child(pathString: String) = DatabaseReference(path + Tree.split(pathString))
    fun push() = child(Tree.pushKey())

    fun setValue(value: Any?) = setValue(value, null)
    fun setValue(value: Any?, listener: CompletionListener?) {
        Tree.write(mapOf(path to Tree.fromObject(value)))
        complete(listener)
    }

    fun updateChildren(update: Map<out String?, Any?>) = updateChildren(update, null)
    fun updateChildren(update: Map<out String?, Any?>, listener: CompletionListener?) {
        Tree.write(update.entries.associate { (path + Tree.split(it.key ?: "")) to Tree.fromObject(it.value) })
        complete(listener)
    }

    fun removeValue() = setValue(null, null)
    fun removeValue(listener: CompletionListener?) = setValue(null, listener)

    fun addListenerForSingleValueEvent(listener: ValueEventListener) {
        val snapshot = snapshot()
        Tree.post { listener.onDataChange(snapshot) }
    }

    fun addValueEventListener(listener: ValueEventListener): ValueEventListener {
        Tree.valueListeners += path to listener
        addListenerForSingleValueEvent(listener)
        return listener
    }

    fun addChildEventListener(listener: ChildEventListener): ChildEventListener {
        Tree.childListeners += path to listener
        val children = snapshot().children.toList()
        Tree.post { children.forEach { listener.onChildAdded(it, null) } }
        return listener
    }

    fun removeEventListener(listener: ValueEventListener) { Tree.valueListeners.removeAll { it.first == path && it.second === listener } }
    fun removeEventListener(listener: ChildEventListener) { Tree.childListeners.removeAll { it.first == path && it.second === listener } }

    internal fun snapshot() = DataSnapshot(this, Tree.copy(Tree.at(Tree.root, path)))

    private fun complete(listener: CompletionListener?) {
        // Always reports success here; the real client can pass a DatabaseError, such as a denial
        // by the security rules.
        if (listener != null) Tree.post { listener.onComplete(null, this) }
    }

    override fun equals(other: Any?) = other is DatabaseReference && other.path == path
    override fun hashCode() = path.hashCode()
    override fun toString() = "stand-in:/" + path.joinToString("/")
}

class FirebaseDatabase private constructor() {
    fun getReference() = DatabaseReference(emptyList())
    fun getReference(path: String) = DatabaseReference(Tree.split(path))
    /**
     * Ignored here; the real client keeps a disk cache of data and pending writes.
     */
    fun setPersistenceEnabled(enabled: Boolean) {}

    companion object {
        private val instance = FirebaseDatabase()
        @JvmStatic fun getInstance() = instance
    }
}

/** The tree itself: nested maps of String keys; leaves are strings, numbers and booleans. */
internal object Tree {
    var root: MutableMap<String, Any?> = LinkedHashMap()
    val valueListeners = ArrayList<Pair<List<String>, ValueEventListener>>()
    val childListeners = ArrayList<Pair<List<String>, ChildEventListener>>()
    private val main by lazy { Handler(Looper.getMainLooper()) }

    fun post(block: () -> Unit) { main.post(block) }

    fun split(path: String) = path.split('/').filter { it.isNotEmpty() }

    fun pushKey() = "-" + java.lang.Long.toString(System.currentTimeMillis(), 36) + UUID.randomUUID().toString().take(8)

    fun at(node: Any?, path: List<String>): Any? = path.fold(node) { n, k -> (n as? Map<*, *>)?.get(k) }

    @Suppress("UNCHECKED_CAST")
    fun copy(node: Any?): Any? = if (node is Map<*, *>) (node as Map<String, Any?>).mapValuesTo(LinkedHashMap()) { copy(it.value) } else node

    @Synchronized
    fun write(writes: Map<List<String>, Any?>) {
        val watched = (valueListeners.map { it.first } + childListeners.map { it.first }).distinct()
        val before = watched.associateWith { copy(at(root, it)) }
        for ((path, value) in writes) set(path, value)
        for (path in watched) {
            val old = before[path]
            val new = copy(at(root, path))
            if (old == new) continue
            val ref = DatabaseReference(path)
            valueListeners.filter { it.first == path }.forEach { (_, l) -> post { l.onDataChange(DataSnapshot(ref, new)) } }
            val oldMap = old as? Map<*, *> ?: emptyMap<String, Any?>()
            val newMap = new as? Map<*, *> ?: emptyMap<String, Any?>()
            for ((_, l) in childListeners.filter { it.first == path }) {
                // previousChildName is always null here, where the real client gives the key of
                // the sibling before this child.
                for (k in newMap.keys - oldMap.keys) post { l.onChildAdded(DataSnapshot(ref.child(k.toString()), newMap[k]), null) }
                for (k in newMap.keys.intersect(oldMap.keys)) if (newMap[k] != oldMap[k]) post { l.onChildChanged(DataSnapshot(ref.child(k.toString()), newMap[k]), null) }
                for (k in oldMap.keys - newMap.keys) post { l.onChildRemoved(DataSnapshot(ref.child(k.toString()), oldMap[k])) }
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun set(path: List<String>, value: Any?) {
        if (path.isEmpty()) { root = (value as? MutableMap<String, Any?>) ?: LinkedHashMap(); return }
        var node = root
        for (k in path.dropLast(1)) node = node.getOrPut(k) { LinkedHashMap<String, Any?>() } as? MutableMap<String, Any?>
            ?: LinkedHashMap<String, Any?>().also { node[k] = it }
        if (value == null) node.remove(path.last()) else node[path.last()] = value
        prune(root)
    }

    @Suppress("UNCHECKED_CAST")
    private fun prune(node: MutableMap<String, Any?>) {
        val it = node.entries.iterator()
        while (it.hasNext()) {
            val e = it.next()
            val v = e.value
            if (v is MutableMap<*, *>) { prune(v as MutableMap<String, Any?>); if (v.isEmpty()) it.remove() }
        }
    }

    private fun excluded(annotations: Array<Annotation>) = annotations.any { it.annotationClass.simpleName in setOf("Exclude", "Excluded") }

    /** A value as the database stores it: maps, lists, text, numbers, booleans, or an object's fields. */
    fun fromObject(value: Any?): Any? = when (value) {
        null, is String, is Boolean -> value
        is Double, is Long -> value
        is Float -> value.toDouble()
        is Number -> value.toLong()
        is Char, is Enum<*> -> value.toString()
        is Map<*, *> -> value.entries.associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to fromObject(it.value) }.ifEmpty { null }
        is Collection<*> -> value.withIndex().associateTo(LinkedHashMap<String, Any?>()) { it.index.toString() to fromObject(it.value) }.ifEmpty { null }
        is java.util.Date -> value.time
        else -> {
            val out = LinkedHashMap<String, Any?>()
            var type: Class<*>? = value.javaClass
            while (type != null && type != Any::class.java) {
                for (f in type.declaredFields) {
                    // Private fields are read here too; the real client maps only public fields
                    // and public getters.
                    if (Modifier.isStatic(f.modifiers) || Modifier.isTransient(f.modifiers) || f.isSynthetic || excluded(f.annotations)) continue
                    val getter = type.methods.firstOrNull { it.parameterCount == 0 && it.name.equals("get" + f.name, true) || it.name == f.name && it.parameterCount == 0 }
                    if (getter != null && excluded(getter.annotations)) continue
                    f.isAccessible = true
                    fromObject(f.get(value))?.let { out.putIfAbsent(f.name, it) }
                }
                type = type.superclass
            }
            out
        }
    }

    /** Reads a stored value back into the type: by its constructor parameter names, else its fields. */
    @Suppress("UNCHECKED_CAST")
    fun <T> toObject(value: Any?, type: Class<T>): T? {
        if (value == null) return null
        if (type.isInstance(value)) return value as T
        if (type == java.lang.Double::class.java || type == Double::class.javaPrimitiveType) return (value as Number).toDouble() as T
        if (type == java.lang.Long::class.java || type == Long::class.javaPrimitiveType) return (value as Number).toLong() as T
        if (type == java.lang.Integer::class.java || type == Int::class.javaPrimitiveType) return (value as Number).toInt() as T
        // Any value becomes text here; the real client throws a DatabaseException when a non-text
        // value is read as String.
        if (type == String::class.java) return value.toString() as T
        val map = value as? Map<*, *> ?: return null
        // A class without a no-argument constructor yields null here; the real client throws a
        // DatabaseException.
        val instance = type.declaredConstructors.firstOrNull { it.parameterCount == 0 }?.let { it.isAccessible = true; it.newInstance() }
            ?: return null
        var t: Class<*>? = type
        while (t != null && t != Any::class.java) {
            for (f in t.declaredFields) {
                if (Modifier.isStatic(f.modifiers) || !map.containsKey(f.name)) continue
                f.isAccessible = true
                f.set(instance, toObject(map[f.name], f.type))
            }
            t = t.superclass
        }
        return instance as T
    }
}
