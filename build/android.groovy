// Android's part of the Maven build: unpacks the AARs onto the class path, merges the manifests and
// assets, links the resources with Debian's aapt, and writes the R classes and Robolectric's config.
import java.util.zip.ZipEntry
import java.util.zip.ZipFile
import java.util.zip.ZipOutputStream
import javax.xml.parsers.DocumentBuilderFactory
import javax.xml.transform.TransformerFactory
import javax.xml.transform.dom.DOMSource
import javax.xml.transform.stream.StreamResult
import org.apache.maven.artifact.handler.DefaultArtifactHandler

def props = project.properties
def base = project.basedir
def target = new File(project.build.directory)
def pkg = props['android.package']
def out = new File(target, 'android'); out.mkdirs()
def rDir = new File(target, 'generated-sources/r')
def frameless = (props['android.frameless'] ?: '').split(',')*.trim()
def opt = { String key, String dflt -> new File(base, props[key] ?: dflt) }
def appManifest = opt('android.manifest', 'src/main/AndroidManifest.xml')
def appRes = opt('android.res', 'src/main/res')
def appAssets = opt('android.assets', 'src/main/assets')

def unzip = { File zip, File dir ->
    new ZipFile(zip).withCloseable { z ->
        z.entries().findAll { !it.directory }.each { e ->
            def f = new File(dir, e.name); f.parentFile.mkdirs()
            f.bytes = z.getInputStream(e).bytes
        }
    }
}

// aapt v1 reads only part of what aapt2-era libraries write.
def fixRes = { File res ->
    res.eachFileRecurse { f ->
        if (!f.name.endsWith('.xml')) return
        def t = f.getText('UTF-8'), o = t
        if (f.parentFile.name.startsWith('values')) {
            t = t.replaceAll(/<attr\b[^>]*>/) { String m -> m.contains('name="android:') ? m.replaceAll(/\s+format="[^"]*"/, '') : m }
            t = t.replaceAll(/<id name="([^"]+)"\s*\/>/, '<item type="id" name="$1"/>')
        } else if (f.parentFile.name.startsWith('layout')) {
            t = t.replace('"@id/', '"@+id/')
        }
        if (t != o) f.setText(t, 'UTF-8')
    }
}

// Old class files without stack maps: version 50 lets the JVM verify them the old way.
def frameClasses = { File jar ->
    def tmp = new File(jar.parentFile, 'classes-tmp'); unzip(jar, tmp)
    tmp.eachFileRecurse { f ->
        if (f.name.endsWith('.class')) { def b = f.bytes; if (b[7] == 51) { b[7] = 50; f.bytes = b } }
    }
    new ZipOutputStream(jar.newOutputStream()).withCloseable { zip ->
        tmp.eachFileRecurse { f ->
            if (f.directory) return
            zip.putNextEntry(new ZipEntry(tmp.toPath().relativize(f.toPath()).toString().replace('\\', '/')))
            zip << f.bytes
            zip.closeEntry()
        }
    }
    tmp.deleteDir()
}

def libs = []
project.artifacts.each { a ->
    if (a.type != 'aar') return
    def dir = new File(target, "aars/${a.groupId}/${a.artifactId}-${a.version}")
    def stamp = new File(dir, '.unpacked')
    if (!stamp.exists()) {
        unzip(a.file, dir)
        if (new File(dir, 'res').exists()) fixRes(new File(dir, 'res'))
        if ("${a.groupId}:${a.artifactId}".toString() in frameless) frameClasses(new File(dir, 'classes.jar'))
        stamp.text = a.file.path
    }
    a.file = new File(dir, 'classes.jar')
    def handler = new DefaultArtifactHandler('aar'); handler.addedToClasspath = true
    a.artifactHandler = handler
    libs << dir
}

// Merged manifest: the app's, plus each library's permissions, features and components.
def ANDROID = 'http://schemas.android.com/apk/res/android', TOOLS = 'http://schemas.android.com/tools'
def dbf = DocumentBuilderFactory.newInstance(); dbf.namespaceAware = true
def doc = dbf.newDocumentBuilder().parse(appManifest)
def root = doc.documentElement
def elements = { node -> (0..<node.childNodes.length).collect { node.childNodes.item(it) }.findAll { it.nodeType == 1 } }
def application = elements(root).find { it.tagName == 'application' }
def seen = [] as Set
def keyOf = { el -> el.tagName + ':' + el.getAttributeNS(ANDROID, 'name') }
elements(root).each { seen << keyOf(it) }
elements(application).each { seen << keyOf(it) }
def stripTools
stripTools = { el ->
    def attrs = el.attributes
    (0..<attrs.length).collect { attrs.item(it) }.findAll { it.namespaceURI == TOOLS }.each { el.removeAttributeNode(it) }
    elements(el).each { stripTools(it) }
}
libs.each { dir ->
    def m = new File(dir, 'AndroidManifest.xml')
    if (!m.exists()) return
    def lib = dbf.newDocumentBuilder().parse(m).documentElement
    elements(lib).each { el ->
        def component = el.tagName == 'application'
        def children = component ? elements(el) : el.tagName in ['uses-permission', 'uses-feature', 'permission'] ? [el] : []
        children.each { c ->
            if (!seen.add(keyOf(c))) return
            def copy = doc.importNode(c, true); stripTools(copy)
            if (component) application.appendChild(copy) else root.insertBefore(copy, application)
        }
    }
}
def sw = new StringWriter()
TransformerFactory.newInstance().newTransformer().transform(new DOMSource(doc), new StreamResult(sw))
def merged = new File(out, 'AndroidManifest.xml')
merged.setText(sw.toString().replace('${applicationId}', pkg), 'UTF-8')

// Merged assets: libraries first, then the app's own.
def assets = new File(out, 'assets'); assets.deleteDir(); assets.mkdirs()
(libs.collect { new File(it, 'assets') } + [appAssets]).findAll { it.exists() }.each { from ->
    from.eachFileRecurse { f ->
        if (f.directory) return
        def to = new File(assets, from.toPath().relativize(f.toPath()).toString()); to.parentFile.mkdirs(); to.bytes = f.bytes
    }
}

// aapt v1: the app's R with final ids, and the resources that Robolectric loads.
rDir.deleteDir(); rDir.mkdirs()
def cmd = [props['android.aapt'], 'package', '-f', '-m', '--auto-add-overlay',
           '--min-sdk-version', props['android.minSdk'], '--target-sdk-version', props['android.targetSdk'],
           '-M', merged.path, '-I', props['android.frameworkRes'], '-A', assets.path, '-S', appRes.path]
libs.each { if (new File(it, 'res').exists()) cmd += ['-S', new File(it, 'res').path] }
cmd += ['-J', rDir.path, '-F', new File(out, 'resources.ap_').path, '--output-text-symbols', out.path]
new File(out, 'aapt-command.txt').text = cmd.join(' ')
def proc = cmd.execute()
def err = new StringBuffer(); proc.consumeProcessErrorStream(err); proc.inputStream.text
if (proc.waitFor() != 0) throw new IllegalStateException("aapt failed:\n$err")

// Library R classes: each library's own symbols, with the ids of the final link.
def finalIds = [:]
new File(out, 'R.txt').eachLine { l -> def p = l.split(' ', 4); finalIds[p[1] + ' ' + p[2]] = l }
def byPackage = [:].withDefault { new TreeMap() }
def unlinked = [:].withDefault { 0 }
libs.each { dir ->
    def rTxt = new File(dir, 'R.txt'), m = new File(dir, 'AndroidManifest.xml')
    if (!rTxt.exists() || !m.exists()) return
    def libPkg = dbf.newDocumentBuilder().parse(m).documentElement.getAttribute('package')
    if (!libPkg || libPkg == pkg) return
    rTxt.eachLine { l ->
        def p = l.split(' ', 4)
        def line = finalIds[p[1] + ' ' + p[2]]
        if (line) byPackage[libPkg][p[1] + ' ' + p[2]] = line
        else unlinked[libPkg]++
    }
}
unlinked.each { libPkg, n -> println "[android] $libPkg: $n symbols of its R.txt are not in the final link" }
byPackage.each { libPkg, symbols ->
    def types = symbols.values().collect { it.split(' ', 4) }.groupBy { it[1] }
    def src = new StringBuilder("package $libPkg;\n\npublic final class R {\n")
    types.each { type, lines ->
        src << "    public static final class $type {\n"
        lines.each { p -> src << "        public static ${p[0]} ${p[2]} = ${p[0] == 'int[]' ? 'new int[]' : ''}${p[3]};\n" }
        src << "    }\n"
    }
    def f = new File(rDir, libPkg.replace('.', '/') + '/R.java'); f.parentFile.mkdirs()
    f.text = src << '}\n'
}
project.addCompileSourceRoot(rDir.path)
project.addCompileSourceRoot(new File(base, 'stubs/java').path)
project.addTestCompileSourceRoot(new File(base, 'stubs/server').path)

// Robolectric reads the merged manifest, the linked resources and the package from here.
def config = new File(target, 'test-classes/com/android/tools/test_config.properties')
config.parentFile.mkdirs()
config.text = """android_merged_manifest=${merged.absolutePath}
android_resource_apk=${new File(out, 'resources.ap_').absolutePath}
android_custom_package=${pkg}
android_merged_assets=${assets.absolutePath}
"""
